package app.binding

/** The sign-up screen's binding under the name SignUpFragment uses. */
typealias FragmentSignUpBinding = SignupFragmentBinding
