/*
 * Converts ConnectionState to and from JSON as its lowercase name, matching any letter case when
 * reading.
 */
package app.net.response

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ConnectionStateAdapter : TypeAdapter<ConnectionState>() {
    override fun read(`in`: JsonReader?): ConnectionState {
        // The string is uppercased before the lookup, so a value matching no constant makes
        // valueOf throw.
        return ConnectionState.valueOf(`in`?.nextString()?.toUpperCase().toString())
    }

    override fun write(out: JsonWriter?, value: ConnectionState?) {
        out?.value(value?.name?.toLowerCase())
    }

}
