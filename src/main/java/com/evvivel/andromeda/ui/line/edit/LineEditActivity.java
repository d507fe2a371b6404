/*
 * Hosts an ItemCreateFragment for editing one LineModel in a toolbar screen. createIntent packs
 * the line and createContentFragment reads it back, pairing the fragment with a new
 * ItemCreatePresenter. When the fragment reports a chosen item, the line goes back to the caller
 * as an OK result.
 */
package com.evvivel.andromeda.ui.line.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evvivel.andromeda.R;
import com.evvivel.andromeda.ui.common.ToolbarActivity;
import com.evvivel.andromeda.ui.item.edit.ItemCreateFragment;
import com.evvivel.andromeda.ui.item.edit.ItemCreatePresenter;
import com.evvivel.andromeda.ui.item.edit.ItemEditListener;
import com.evvivel.core_db.model.InvoiceLike;
import com.evvivel.core_db.model.LineModel;

public class LineEditActivity
    extends ToolbarActivity<ItemCreateFragment>
    implements ItemEditListener {

  /**
   * The LineModel must fit one of Intent's putExtra overloads, such as Parcelable or Serializable;
   * the same "ARG_LINE" key is read back in createContentFragment.
   */
  public static Intent createIntent(Context context, LineModel line) {
    Intent intent = ToolbarActivity.createIntent(0);
    intent.setClass(context, LineEditActivity.class);
    intent.putExtra("ARG_LINE", line);
    intent.putExtra("EDITABLE", true);
    return intent;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Sets the opening animation; finish sets the matching closing one.
    overridePendingTransition(R.anim.slide_in_to_top, R.anim.scale_out);
    applyToolbarStyle(0);
    setNavigationIconRes(R.drawable.ic_close_gray_dove);
  }

  @Override
  protected void onPostCreate(final Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    setTitleResource(R.string.line_edit_title);
  }

  private void bindPresenter(final ItemCreateFragment fragment, final LineModel line) {
    new ItemCreatePresenter(fragment, line, line.getCode2());
  }

  @Override
  public ItemCreateFragment createContentFragment(@Nullable Bundle savedInstanceState) {
    // getExtras returns null when the intent carries none, so this activity must be started with
    // an intent from createIntent.
    LineModel line = (LineModel) getIntent().getExtras().get("ARG_LINE");
    final ItemCreateFragment fragment = new ItemCreateFragment();
    bindPresenter(fragment, line);
    return fragment;
  }

  @Override
  public void onLineItemSelected(InvoiceLike invoiceLike) {
    Intent intent = new Intent();
    // The cast throws ClassCastException unless the listener passes a LineModel.
    LineModel line = (LineModel) invoiceLike;
    intent.putExtra("ARG_LINE", line);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(R.anim.scale_in, R.anim.slide_out_to_bottom);
  }
}
