/*
 * Collects a feedback type from a radio group and a free-text description, checks both, then sends
 * them with sendApi().feedback inside a lifecycle coroutine. While the request runs, a loading
 * dialog shows and the submit button is disabled. On success the tips dialog opens, and its OK
 * callback closes the screen. On error a toast appears and the button is enabled again.
 */
package com.example.mya1ppli7cation0.activity

import android.widget.RadioButton
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.example.api.callFactory.ApiContent
import com.example.api.sendApi
import com.example.mya1ppli7cation0.R
import com.example.mya1ppli7cation0.databinding.ActivityFeedbackBinding
import com.example.mya1ppli7cation0.dialog.LoadingDialog
import com.example.mya1ppli7cation0.dialog.TipsDialog
import com.example.same.bean.Feedback
import com.example.same.common.SameActivity
import com.example.same.expand.api_projectName
import kotlinx.coroutines.launch
import android.os.Bundle

class FeedbackActivity : SameActivity<ActivityFeedbackBinding>() {
    override val layoutId: Int
        get() = R.layout.activity_feedback

    /**
     * Both dialogs are lazy, so each is built on first use with this activity as its context.
     */
    private val tipsDialog: TipsDialog by lazy { TipsDialog(this) }
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set in onCreate, before any submit can reach showFeedback, so the callback is in place
        // when the dialog's buttons are pressed.
        tipsDialog.callback = {
            // Only BTN_OK closes this screen; other values keep the form open.
            if ( it == TipsDialog.BTN_OK )finish()
        }

        binding.btnOk.setOnClickListener {
            checkForm()
        }

    }

    private fun checkForm(){
        val selectId=binding.radioGroup.checkedRadioButtonId
        // checkedRadioButtonId is -1 when no button in the group is checked, so the form stops
        // here with a toast.
        if (selectId==-1){
            Toast.makeText(this,"Please select the Feedback Type.",Toast.LENGTH_SHORT).show()
            return
        }
        // The type sent is the checked button's visible label text, not its view id.
        val type=binding.radioGroup.findViewById<RadioButton>(selectId).text.toString()

        val description=binding.editText.text.toString()
        // isBlank rejects both empty and whitespace-only input, so "   " is refused the same as
        // "".
        if (description.isBlank()){
            Toast.makeText(this,"Please input the Problem Description.",Toast.LENGTH_SHORT).show()
            return
        }
        loadingDialog.show()
        // Disabled so repeated taps cannot start more requests while one is running.
        binding.btnOk.isEnabled=false
        lifecycleScope.launch {

            val result=sendApi().feedback(Feedback("", "", description, type, api_projectName))
            if (result is ApiContent.ApiSuccess){
                loadingDialog.dismiss()
                // The button stays disabled on success, so the form cannot be sent again before
                // the dialog closes the screen.
                tipsDialog.showFeedback()
            }else if (result is ApiContent.ApiError){
                loadingDialog.dismiss()
                Toast.makeText(this@FeedbackActivity, "Feedback Failed!", Toast.LENGTH_SHORT).show()
                binding.btnOk.isEnabled = true
            }
        }
    }

}
