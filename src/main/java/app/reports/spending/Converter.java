/*
 * Declares one conversion from a BaseModel subtype value into a result type T.
 */
package app.reports.spending;

import com.evvivel.core_db.model.BaseModel;

public interface Converter<S1, S2 extends BaseModel, T> {
    T convert(S2 s2);
}
