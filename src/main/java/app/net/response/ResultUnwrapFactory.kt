/*
 * A Gson factory that applies to every type. When reading, if the JSON holds an object named
 * response whose result is also an object, it decodes only that result. Otherwise it decodes the
 * JSON as it is. Writing passes the value to the next adapter unchanged.
 */
package app.net.response

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class ResultUnwrapFactory : TypeAdapterFactory {
    override fun <T : Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // The delegate skips this factory, so unwrapping happens only once per read.
        val delegateAdapter = gson.getDelegateAdapter(this, type)
        val elementAdapter = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T?) {
                delegateAdapter.write(out, value)
            }

            override fun read(jsonReader: JsonReader): T? {
                // The JSON is read into a tree first so its shape can be checked before decoding.
                var jsonElement = elementAdapter.read(jsonReader)

                try {
                    if (jsonElement.isJsonObject) {

                        val jsonObject: JsonObject = jsonElement.asJsonObject

                        // For example, {"response":{"result":{"id":1}}} decodes as {"id":1}, while
                        // {"response":{"result":[1]}} is decoded whole because result is an array.
                        if (jsonObject.has("response")
                            && jsonObject.get("response").isJsonObject
                            && jsonObject.getAsJsonObject("response").has("result")
                            && jsonObject.getAsJsonObject("response").get("result").isJsonObject
                        ) {
                            jsonElement = jsonObject.getAsJsonObject("response").get("result")
                        }
                    }
                    return delegateAdapter.fromJsonTree(jsonElement)

                } catch (e: IllegalStateException) {
                    throw JsonSyntaxException(e)
                }

                return null
            }
        }.nullSafe()
    }
}
