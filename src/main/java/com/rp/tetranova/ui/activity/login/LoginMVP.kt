/*
 * Contract between the login screen and its presenter: the view stores a user and opens the home
 * screen, and the presenter handles login and password-reset requests.
 */
package com.rp.tetranova.ui.activity.login

import com.rp.basefiles.IBasePresenter
import com.rp.basefiles.IBaseView
import com.rp.tetranova.data.model.User

interface LoginMVP {
    interface IView : IBaseView {
        fun saveToUserPreference(user: User)
        fun redirectToHomePage()
    }

    interface IPresenter : IBasePresenter<IView> {
        fun login(email: String, password: String)

        fun forgotPassword(email: String)

    }
}
