/*
 * A Gson factory for types that have fields annotated OmitIfNull. When writing, it drops those
 * fields if they are null and keeps every other null field. It collects the fields of the type and
 * its direct superclass and maps them to serialized names. It returns no adapter when none are
 * annotated. Reading goes straight to the next adapter.
 */
package app.net.response

import app.format.OmitIfNull
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.lang.reflect.Field

class OptionalFieldAdapterFactory : TypeAdapterFactory {
    override fun <T: Any> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {

        // Uses the SerializedName value when one is present, otherwise the Java field name.
        val serializedName: (Field) -> String = { field ->
            field.declaredAnnotations.filterIsInstance<SerializedName>().firstOrNull()?.value ?: field.name
        }

        // Only the direct superclass is added, so annotated fields further up the hierarchy are
        // not seen.
        val fields = when (type.rawType.superclass != null) {
            true -> type.rawType.declaredFields + type.rawType.superclass.declaredFields
            else -> type.rawType.declaredFields
        }

        val omitFields = fields.filter { field -> field.declaredAnnotations.any { it is OmitIfNull } }
        val omittedNames = omitFields.map(serializedName)
        val names = fields.map(serializedName)
        val allNames = names + omittedNames

        // Returning null lets Gson move on to the next factory for this type.
        if(omittedNames.isEmpty()) return null
        return object : TypeAdapter<T>(){
            /**
             * getDelegateAdapter skips this factory, so the adapter does not call itself.
             */
            private val delegateAdapter = gson.getDelegateAdapter(this@OptionalFieldAdapterFactory, type)
            private val elementAdapter = gson.getAdapter(JsonElement::class.java)

            override fun read(reader: JsonReader): T? {
                return delegateAdapter.read(reader)
            }

            override fun write(out: JsonWriter, value: T) {
                val jsonElement = delegateAdapter.toJsonTree(value)
                // This throws IllegalStateException if the value does not serialize to a JSON
                // object.
                val jsonObject = jsonElement.asJsonObject
                // Only the annotated fields are checked, so other null fields are still written.
                val nullNamedFields = omittedNames.filter { jsonObject[it] is JsonNull }
                nullNamedFields.forEach { jsonObject.remove(it) }
                // Null serialization is forced on so that the remaining null fields are written
                // even when Gson is set to drop them, and the earlier setting is then restored.
                val serializeNulls = out.serializeNulls
                out.serializeNulls = true
                elementAdapter.write(out, jsonObject)
                out.serializeNulls = serializeNulls
            }
        }.nullSafe()
    }
}
