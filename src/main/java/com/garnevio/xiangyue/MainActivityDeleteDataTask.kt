package com.garnevio.xiangyue

import com.garnevio.xiangyue.commoncomponent.db.RomanAppDatabase

public suspend fun deleteDataTask() {
  // 30L keeps the product Long, since 2,592,000,000 ms exceeds the Int range. Nothing happens when
  // the voice records' DAO is null.
  RomanAppDatabase.getInstance().audioRecordDao()?.deleteOlderThan(System.currentTimeMillis() - 30L * 24 * 60 * 60 * 1000)
}
