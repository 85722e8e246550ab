// Written as Android's view binding generates it for res/layout/activity_add.xml.
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.RenbeLix.SubliminalLite.R;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the add screen's views, each found once by id in bind. Every field is non-null because
 * bind fails before construction if any lookup misses.
 */
public final class ActivityAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ChipGroup chipGroup;

  @NonNull
  public final TextInputEditText editMessage;

  @NonNull
  public final ImageView imageRandom;

  /**
   * The same object as the root: the layout's top LinearLayout, not a child of it.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final RecyclerView listMessages;

  @NonNull
  public final TextView textCount;

  private ActivityAddBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
      @NonNull ChipGroup chipGroup, @NonNull TextInputEditText editMessage,
      @NonNull ImageView imageRandom, @NonNull LinearLayout layoutRoot,
      @NonNull RecyclerView listMessages, @NonNull TextView textCount) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.chipGroup = chipGroup;
    this.editMessage = editMessage;
    this.imageRandom = imageRandom;
    this.layoutRoot = layoutRoot;
    this.listMessages = listMessages;
    this.textCount = textCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching and adds the view afterwards, so the method returns the
    // layout's own root. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so when a lookup returns null, the break leaves id
    // naming the view that was not found, and the code after the block reports it.
    missingId: {
      id = R.id.btnAdd;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.chipGroup;
      ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
      if (chipGroup == null) {
        break missingId;
      }

      id = R.id.editMessage;
      TextInputEditText editMessage = ViewBindings.findChildViewById(rootView, id);
      if (editMessage == null) {
        break missingId;
      }

      id = R.id.imageRandom;
      ImageView imageRandom = ViewBindings.findChildViewById(rootView, id);
      if (imageRandom == null) {
        break missingId;
      }

      // The root itself is layoutRoot; the cast throws ClassCastException if the passed view is
      // not a LinearLayout.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      id = R.id.listMessages;
      RecyclerView listMessages = ViewBindings.findChildViewById(rootView, id);
      if (listMessages == null) {
        break missingId;
      }

      id = R.id.textCount;
      TextView textCount = ViewBindings.findChildViewById(rootView, id);
      if (textCount == null) {
        break missingId;
      }

      return new ActivityAddBinding((LinearLayout) rootView, btnAdd, chipGroup, editMessage,
          imageRandom, layoutRoot, listMessages, textCount);
    }
    // getResourceName gives the package:type/entry form, for example one ending in id/btnAdd.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
