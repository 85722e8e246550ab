package com.RenbeLix.SubliminalLite

import androidx.lifecycle.ViewModelProvider
import com.RenbeLix.Subliminal.db.AppDatabase
import com.RenbeLix.SubliminalLite.common.TextPrimeService
import com.RenbeLix.SubliminalLite.data.db.library.LibraryDatabase

/**
 * Robolectric gives each test a new application and data folder but keeps static fields. Call from
 * @After so that the next test starts as a new process would: no open database singletons, no
 * running service flag, and no view model factory holding the old application.
 */
fun resetProcessState() {
    AppDatabase::class.java.getDeclaredField("instance").run {
        isAccessible = true
        (get(null) as AppDatabase?)?.close()
        set(null, null)
    }
    LibraryDatabase.getInstance()?.close()
    LibraryDatabase.setInstance(null)
    TextPrimeService::class.java.getDeclaredField("running").run {
        isAccessible = true
        setBoolean(null, false)
    }
    ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").run {
        isAccessible = true
        set(null, null)
    }
}
