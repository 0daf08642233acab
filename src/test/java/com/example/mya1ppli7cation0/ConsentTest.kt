/*
 * Checks the first-launch privacy screen. FirstActivity shows AgreeActivity, whose OK button
 * stores KEY_AGREE and returns to FirstActivity. Its Close button asks to exit with status 0 and
 * stores nothing.
 */
package com.example.mya1ppli7cation0

import com.example.mya1ppli7cation0.activity.AgreeActivity
import com.example.mya1ppli7cation0.activity.FirstActivity
import com.example.same.expand.expandShared
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppRunner::class)
class ConsentTest {
    @Before fun setUp() = Host.setUp()
    @After fun tearDown() = Host.tearDown()

    @Test
    fun firstLaunchShowsThePolicyAndOkStoresTheAgreement() {
        Host.launch(FirstActivity::class.java)
        val agree = Host.top as AgreeActivity
        assertTrue(agree.binding.tvContent.text.startsWith("Privacy Policy"))
        agree.binding.btnOk.performClick()
        // pump lets the click's posted work and the activity changes settle before the stored flag
        // and the top activity are read.
        Host.pump()
        assertTrue(expandShared.getBoolean("KEY_AGREE", false))
        assertTrue(Host.top is FirstActivity)
    }

    @Test
    fun closeOnThePolicyEndsTheProcess() {
        Host.launch(FirstActivity::class.java)
        val agree = Host.top as AgreeActivity
        // exitStatusOf refuses the JVM exit and returns its status, so the test keeps running and
        // can still check the page and the flag.
        assertEquals(0, Host.exitStatusOf { agree.binding.btnClose.performClick() })
        assertTrue(agree.isFinishing)
        assertFalse(expandShared.getBoolean("KEY_AGREE", false))
    }
}
