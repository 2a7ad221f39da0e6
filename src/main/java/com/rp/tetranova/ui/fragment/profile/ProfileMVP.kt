/*
 * Contract between ProfileFragment and ProfilePresenter: the view stores a saved User and relocks
 * its form, and the presenter sends an edit.
 */
package com.rp.tetranova.ui.fragment.profile

import com.rp.basefiles.IBasePresenter
import com.rp.basefiles.IBaseView
import com.rp.tetranova.data.model.User

interface ProfileMVP {

    interface IView : IBaseView {
        fun saveToUserPreference(user: User)

        fun toggleEditState()
    }

    interface IPresenter : IBasePresenter<IView> {
        fun update(
            id: String,
            name: String,
            email: String,
            designation: String,
            phone: String,
            address: String
        )
    }
}
