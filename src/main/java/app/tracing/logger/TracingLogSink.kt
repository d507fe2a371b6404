package app.tracing.logger

import e.a.a.h.a
import e.a.c.e_2

// The logger is accepted but not used
internal class TracingLogSink(logger: a) : e_2
