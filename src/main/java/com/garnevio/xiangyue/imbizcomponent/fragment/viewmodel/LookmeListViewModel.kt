package com.garnevio.xiangyue.imbizcomponent.fragment.viewmodel

import app.guard.GuardedSetup

/**
 * The view model of the message tab's who-looked-at-me page (missing from the first commit; its page,
 * LookmeListFragment, loads the records itself and keeps no state here).
 */
class LookmeListViewModel : GuardedSetup()
