package app.jump.service

import com.garnevio.xiangyue.commoncomponent.service.SGJumpService

/**
 * The app's page jumps: one service under both names, bound once in Koin (app/config2/AppModule.kt).
 */
typealias JumpService = SGJumpService
