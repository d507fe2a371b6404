/*
 * Ties ListView2 to LineModel items and adds no methods of its own.
 */
package com.evvivel.andromeda.ui.estimates.lines;

import com.evvivel.andromeda.ui.common.list.ListView2;
import com.evvivel.core_db.model.LineModel;

public interface LineItemListener extends ListView2<LineModel> {
}
