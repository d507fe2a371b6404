package app.sync.callbacks

// Callback for a user action
fun interface ActionCallback { fun run() }
