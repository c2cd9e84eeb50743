package com.garnevio.xiangyue.privetix

import app.chat.db.SayHelloDao
import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase

/** The database and its say-hello store as the hall's feed reads them (RomanAppDatabase.getInstance().sayHelloEntityDao()). */
internal val RomanAppDatabase.Companion.instance: RomanAppDatabase
    get() = RomanAppDatabase.getInstance()

internal val RomanAppDatabase.sayHelloEntityDao: SayHelloDao?
    get() = sayHelloEntityDao()
