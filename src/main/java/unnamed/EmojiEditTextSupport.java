/*
 * Adds emoji handling to an EditText. The constructor builds a delegate that registers a span
 * watcher on the field and installs an emoji editable factory. Key listeners and input connections
 * passed through are wrapped by that delegate. setEnabled only switches the watcher on or off.
 */
package unnamed;

import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public final class EmojiEditTextSupport {
  private int flags = 0;
  private final HelperDelegate helper;
  private int maxLength = Integer.MAX_VALUE;

  /**
   * Registration happens immediately, so each instance built for the same field adds another
   * watcher to it.
   */
  public EmojiEditTextSupport(EditText editText, boolean enabled) {
    ArgumentChecks.checkNotNull(editText, "editText cannot be null");
    this.helper = new EnabledDelegate(editText, enabled);
  }

  public KeyListener wrapKeyListener(KeyListener keyListener) {
    return helper.wrapKeyListener(keyListener);
  }

  public InputConnection wrapInputConnection(InputConnection connection, EditorInfo info) {
    // A null connection is returned as null without reaching the delegate.
    if (connection == null) {
      connection = null;
    } else {
      connection = helper.wrapInputConnection(connection, info);
    }

    return connection;
  }

  public void setEnabled(boolean enabled) {
    helper.setEnabled(enabled);
  }

  private static class EnabledDelegate extends HelperDelegate {
    private final EditText editText;
    private final EmojiSpanWatcher watcher;

    EnabledDelegate(EditText editText, boolean enabled) {
      this.editText = editText;
      EmojiSpanWatcher spanWatcher = new EmojiSpanWatcher(editText, enabled);
      this.watcher = spanWatcher;
      editText.addTextChangedListener(spanWatcher);
      editText.setEditableFactory(EmojiEditableProvider.getInstance());
    }

    @Override
    KeyListener wrapKeyListener(KeyListener keyListener) {
      KeyListener result;
      // Already-wrapped listeners, null and NumberKeyListener instances pass through unchanged, so
      // wrapping twice never nests.
      if (keyListener instanceof EmojiAwareKeyListener) {
        result = keyListener;
      } else if (keyListener == null) {
        result = null;
      } else if (keyListener instanceof NumberKeyListener) {
        result = keyListener;
      } else {
        EmojiAwareKeyListener wrapped = new EmojiAwareKeyListener(keyListener);
        result = wrapped;
      }

      return result;
    }

    @Override
    InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
      InputConnection result;
      // A connection that is already emoji-aware is reused; any other is wrapped with the field
      // and editor info.
      if (inputConnection instanceof EmojiAwareInputConnection) {
        result = inputConnection;
      } else {
        result = new EmojiAwareInputConnection(this.editText, inputConnection, editorInfo);
      }

      return result;
    }

    @Override
    void setEnabled(boolean enabled) {
      // Only the watcher changes; listeners and connections already wrapped stay in place.
      this.watcher.setEnabled(enabled);
    }
  }

  abstract static class HelperDelegate {
    abstract KeyListener wrapKeyListener(KeyListener keyListener);

    abstract InputConnection wrapInputConnection(InputConnection inputConnection, EditorInfo editorInfo);

    abstract void setEnabled(boolean enabled);
  }
}
