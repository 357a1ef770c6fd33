package databinding

/** The code screen's binding, under the name app.ui.textwatch.TextChangeListener kind 0 reads. */
typealias VerifyOtpBinding = app.binding.FragmentVerifyOtpBinding

/** The forgot-password binding (its e-mail layout), as TextChangeListener kind 2 reads it. */
typealias InputFieldBinding = app.binding.ForgetPasswordFragmentBinding
