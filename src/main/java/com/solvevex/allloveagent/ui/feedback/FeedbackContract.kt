/*
 * Declares the view-presenter pair for a feedback form. The view exposes its text input, chosen
 * problem type, file list and context for reading, and it receives the results of uploads, of the
 * type list and of submission.
 */
package com.solvevex.allloveagent.ui.feedback

import android.content.Context
import com.valmeren.base.base.BasePresenter
import com.valmeren.base.base.BaseView
import com.solvevex.allloveagent.bean.ProblemTypeInfo

interface FeedbackContract {

    interface View : BaseView<Presenter> {
        fun uploadSuccess(data: String)
        fun uploadFail(filePath: String)
        fun getInput(): String
        fun getProblemType(): String
        fun getOssFileList(): ArrayList<String>
        fun setTypeData(data: java.util.ArrayList<ProblemTypeInfo>)
        /**
         * This is nullable, so callers must handle a view that has no context.
         */
        fun getViewContext(): Context?
        fun submitSuccess()
    }

    interface Presenter : BasePresenter {
        fun uploadFile(filePath: String)
        fun location()
        fun queryProblemTypeData()
        fun submitFeedback()
    }

}
