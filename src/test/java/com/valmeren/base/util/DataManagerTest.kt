/*
 * Checks that saveToken marks the user as logged in and stores the token type and refresh token.
 * It also checks that clearUserData logs out and empties the refresh token while keeping the saved
 * phone number.
 */
package com.valmeren.base.util

import com.valmeren.base.bean.LoginSuccessBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataManagerTest {

    @Test
    fun saveTokenLogsInAndClearUserDataLogsOut() {
        // Starts from empty storage so an earlier test's login cannot make IS_LOGIN true before
        // saveToken.
        DataManager.clear()
        DataManager.put("user_phone", "13800000000")
        DataManager.saveToken(LoginSuccessBean("access-1", "refresh-1", "7200", "all", "Bearer"))
        assertTrue(DataManager.IS_LOGIN())
        assertEquals("Bearer", DataManager.USER_TOKEN_TYPE())
        assertEquals("refresh-1", DataManager.USER_REFRESH_TOKEN())

        DataManager.clearUserData()
        assertFalse(DataManager.IS_LOGIN())
        assertEquals("", DataManager.USER_REFRESH_TOKEN())
        // the phone stays for the next login
        assertEquals("13800000000", DataManager.USER_PHONE())
    }
}
