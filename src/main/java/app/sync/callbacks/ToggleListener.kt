package app.sync.callbacks

// Boolean Toggle Listener
fun interface ToggleListener { fun onToggled(toggled: Boolean) }
