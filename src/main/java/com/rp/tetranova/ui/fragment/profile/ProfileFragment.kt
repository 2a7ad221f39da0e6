/*
 * Shows the stored user's profile from UserPref and lets the user unlock and edit it, save it
 * through ProfilePresenter, or log out. A read-only header and an editable form are filled from
 * storage, and the edit button's view tag carries the locked or unlocked state between clicks.
 * Save hands the form to the presenter, which calls onShowLoading and onHideLoading around the
 * request and, on success, saveToUserPreference then toggleEditState.
 */
package com.rp.tetranova.ui.fragment.profile

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dev.rahul.imago.base.BaseFragment
import com.google.android.material.button.MaterialButton
import com.rp.tetranova.R
import com.rp.tetranova.data.model.User
import com.rp.tetranova.data.pref.UserPref
import com.rp.tetranova.ui.activity.login.LoginActivity
import com.rp.tetranova.ui.dialog.progress_dialog.ProgressDialog
import com.rp.util.intentUtillity.start

class ProfileFragment(override val layoutRes: Int = R.layout.fragment_profile) :
    BaseFragment(), ProfileMVP.IView {

    /**
     * Lazy on the fragment, so the same presenter is attached again each time the view is
     * recreated.
     */
    private val presenter by lazy { ProfilePresenter() }

    /**
     * Set in onViewCreated; the loading callbacks rely on it already being set.
     */
    private lateinit var progressDialog: ProgressDialog

    private lateinit var userPref: UserPref

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressDialog = ProgressDialog()
        presenter.onAttach(this)
        userPref = UserPref(requireActivity())
        Log.i(LoginActivity.TAG, "UserPref data : $userPref")

        setTopValues()
        setBottomValue()

        requireView().findViewById<AppCompatImageView>(R.id.btnEditProfile).setOnClickListener {
            // The tag starts null and null.toBoolean() is false, so the first click passes false,
            // unlocking the form and storing true; the next click passes true and locks it again,
            // so isEditMode is the state before the click.
            val isEditMode = it.tag?.toString().toBoolean()
            it.tag = !isEditMode
            toggleProfileEditOption(isEditMode)
        }
        requireView().findViewById<MaterialButton>(R.id.btnLogout).setOnClickListener {
            // Clears all stored values, then opens LoginActivity and finishes this activity so
            // Back does not return to the profile.
            userPref.clear()
            requireActivity().apply {
                start(LoginActivity::class.java)
                finish()
            }
        }
        requireView().findViewById<MaterialButton>(R.id.btnSave).setOnClickListener {
            // The id comes from storage, not the form; fields are read in update's parameter
            // order, not the order setBottomValue fills them.
            presenter.update(
                userPref["user_id"],
                requireView().findViewById<AppCompatEditText>(R.id.etName).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.etEmail).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.etDesignation).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.etPhone).text.toString(),
                requireView().findViewById<AppCompatEditText>(R.id.etAddress).text.toString()
            )
        }
    }

    /**
     * Redraws the header from storage; it runs once when the view is created and again after each
     * save.
     */
    private fun setTopValues() {
        requireView().findViewById<AppCompatTextView>(R.id.tvName).text = userPref["name"]
        requireView().findViewById<AppCompatTextView>(R.id.tvAddress).text = userPref["address"]
        requireView().findViewById<AppCompatTextView>(R.id.tvPhone).text = userPref["phone"]
    }

    /**
     * Fills the form only when the view is created, so after a save the form keeps what the user
     * typed.
     */
    private fun setBottomValue() {
        requireView().findViewById<AppCompatEditText>(R.id.etName).setText(userPref["name"])
        requireView().findViewById<AppCompatEditText>(R.id.etDesignation)
            .setText(userPref["designation"])
        requireView().findViewById<AppCompatEditText>(R.id.etPhone).setText(userPref["phone"])
        requireView().findViewById<AppCompatEditText>(R.id.etEmail).setText(userPref["email"])
        requireView().findViewById<AppCompatEditText>(R.id.etAddress).setText(userPref["address"])
    }

    /**
     * true locks the form (Save hidden, five fields disabled); false unlocks it and shows Save.
     */
    private fun toggleProfileEditOption(isEditMode: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.btnSave).visibility =
            if (isEditMode) View.GONE else View.VISIBLE
        requireView().findViewById<AppCompatEditText>(R.id.etName).isEnabled = !isEditMode
        requireView().findViewById<AppCompatEditText>(R.id.etDesignation).isEnabled = !isEditMode
        requireView().findViewById<AppCompatEditText>(R.id.etPhone).isEnabled = !isEditMode
        requireView().findViewById<AppCompatEditText>(R.id.etEmail).isEnabled = !isEditMode
        requireView().findViewById<AppCompatEditText>(R.id.etAddress).isEnabled = !isEditMode
    }

    override fun onDestroyView() {
        // A pending update is cancelled with the view, so a late result never reaches it.
        presenter.onDestroy()
        super.onDestroyView()
    }

    override fun onShowLoading() {
        progressDialog.show(childFragmentManager, ProgressDialog.TAG)
    }

    override fun onHideLoading() {
        // This also runs when onDestroyView cancels an update, after the state is saved.
        progressDialog.dismissAllowingStateLoss()
    }

    override fun onRefresh() {
    }

    /**
     * Stores the User the server returned, then redraws only the header.
     */
    override fun saveToUserPreference(user: User) {
        userPref.save(user)
        setTopValues()
    }

    override fun toggleEditState() {
        // Relocks the form after a successful save and resets the tag, so the next edit click
        // unlocks it as the first one does.
        toggleProfileEditOption(true)
        requireView().findViewById<AppCompatImageView>(R.id.btnEditProfile).tag = false
    }

    companion object {
        val TAG: String = ProfileFragment::class.java.simpleName
    }
}
