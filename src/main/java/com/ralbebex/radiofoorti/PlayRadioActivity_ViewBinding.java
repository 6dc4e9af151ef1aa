/*
 * Binds five views from PlayRadioActivity's layout into the activity's fields when it is
 * constructed, and sets those fields back to null in unbind. The one-argument constructor searches
 * the window's decor view, so the activity's content view must be set before it runs. unbind
 * clears its own reference to the target before touching the fields, which is what makes a second
 * call fail.
 */
package com.ralbebex.radiofoorti;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Wires PlayRadioActivity's bottom-sheet fields to their views. unbind must run at most once.
 */
public class PlayRadioActivity_ViewBinding implements Unbinder {
  private PlayRadioActivity target;

  public PlayRadioActivity_ViewBinding(PlayRadioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayRadioActivity_ViewBinding(PlayRadioActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type. The quoted text
    // names the field in that error.
    target.layoutBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet, "field 'layoutBottomSheet'", RelativeLayout.class);
    target.lyric = Utils.findRequiredViewAsType(source, R.id.lyric, "field 'lyric'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.artistNameBottom = Utils.findRequiredViewAsType(source, R.id.artist_name_bottom, "field 'artistNameBottom'", TextView.class);
    target.albumNameBottom = Utils.findRequiredViewAsType(source, R.id.album_name_bottom, "field 'albumNameBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    // The field is copied to a local and nulled, so any later call finds null and throws below.
    PlayRadioActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBottomSheet = null;
    target.lyric = null;
    target.version = null;
    target.artistNameBottom = null;
    target.albumNameBottom = null;
  }
}
