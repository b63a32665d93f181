// Written in place of the synthetic view accessors that Kotlin Android Extensions generated for
// layout fragment_forget_password (the compiler plugin no longer exists): the views the code reads,
// found in the fragment's view.
package kotlinx.android.synthetic.main.fragment_forget_password

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import com.valmeren.nft_login.R

/**
 * Each accessor calls requireView, which throws IllegalStateException before the fragment has a
 * view or after it is destroyed. Every read searches the fragment's view again with findViewById.
 */
val Fragment.edit_phone: EditText get() = requireView().findViewById(R.id.edit_phone)
val Fragment.img_del_phone: ImageView get() = requireView().findViewById(R.id.img_del_phone)
val Fragment.text_hint_input_phone: TextView get() = requireView().findViewById(R.id.text_hint_input_phone)
/**
 * edit_phone and edit_check_code use the same ids as the activity_replace_phone accessors, but
 * these search the fragment's view, not the activity's content.
 */
val Fragment.edit_check_code: EditText get() = requireView().findViewById(R.id.edit_check_code)
val Fragment.text_hint_input_code: TextView get() = requireView().findViewById(R.id.text_hint_input_code)
/**
 * btn_code is an AppCompatButton here but a TextView in activity_replace_phone. Both compile
 * because AppCompatButton extends TextView, and each call site gets the type from the package it
 * imports.
 */
val Fragment.btn_code: AppCompatButton get() = requireView().findViewById(R.id.btn_code)
val Fragment.edit_password: EditText get() = requireView().findViewById(R.id.edit_password)
val Fragment.img_del_password: ImageView get() = requireView().findViewById(R.id.img_del_password)
val Fragment.img_password_state: ImageView get() = requireView().findViewById(R.id.img_password_state)
val Fragment.text_hint_input_password: TextView get() = requireView().findViewById(R.id.text_hint_input_password)
val Fragment.edit_password_again: EditText get() = requireView().findViewById(R.id.edit_password_again)
val Fragment.img_del_password_again: ImageView get() = requireView().findViewById(R.id.img_del_password_again)
val Fragment.img_password_state_again: ImageView get() = requireView().findViewById(R.id.img_password_state_again)
val Fragment.text_hint_input_password_again: TextView get() = requireView().findViewById(R.id.text_hint_input_password_again)
val Fragment.btn_commit: AppCompatButton get() = requireView().findViewById(R.id.btn_commit)
