/*
 * Defines the contract between the register screen and its presenter. The presenter takes the
 * seven raw form strings and answers through the view, which saves a User and navigates home.
 */
package com.rp.tetranova.ui.activity.register

import com.rp.basefiles.IBasePresenter
import com.rp.basefiles.IBaseView
import com.rp.tetranova.data.model.User

interface RegisterMVP {
    interface IView : IBaseView {
        fun saveToUserPreference(user: User)
        fun redirectToHomePage()
    }

    interface IPresenter : IBasePresenter<IView> {
        fun register(
            name: String,
            email: String,
            designation: String,
            phone: String,
            address: String,
            password: String,
            confirmPassword: String
        )
    }
}
