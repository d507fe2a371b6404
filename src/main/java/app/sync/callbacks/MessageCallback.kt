package app.sync.callbacks

// Message Callback
fun interface MessageCallback { fun onMessage(message: String?) }
