package app.display.notch.compat.check

// The checker base and the system-property checker are called by these names in NotchUtils and the checkers.
typealias RotationInsets = NavigationBarHelper
typealias SystemPropertyInsets = AdStateListener
