package ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** A screen's binding inflater: (inflater, parent, attachToParent) -> binding. */
typealias ScreenConfig = Function3<LayoutInflater, ViewGroup?, Boolean, ViewBinding>
