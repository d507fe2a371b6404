package app.sync.callbacks

// Progress Listener
fun interface ProgressListener { fun onProgressChanged(inProgress: Boolean) }
