package com.norneTia.ui.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * A custom input EditText for the calculator page that disables the hardware keyboard.
 *
 * <p>Some methods are overridden to disable unnecessary features like copy/paste/long-click options.
 */
public class InputEditText extends EditText {

    /**
     * Constructor
     */
    public InputEditText(Context context) {
        super(context);
        init();
    }

    /**
     * Constructor
     */
    public InputEditText(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }

    /**
     * Constructor
     */
    public InputEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        init();
    }

    /**
     * init method
     */
    private void init() {
        configureInput();
    }

    /**
     * Configure the input EditText to a visible-password text input type and disable some features like
     * suggestions and long-click to show options
     */
    private void configureInput() {
        //configure input
        setRawInputType(
            InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            |InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Selectable text keeps a touch-movable cursor; any range it produces is collapsed again
        // in onSelectionChanged.
        setTextIsSelectable(true);

        //override some operations like: long click, copy/paste
        //By overriding following methods to let the page disable unnecessary features.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Returning false stops the action mode from starting, so no copy/paste toolbar is
                // shown.
                return false;
            }
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        // Must come after setTextIsSelectable, which turns long-click back on while making the
        // text selectable.
        setLongClickable(false);

        //disable hardware keyboard
        KeyListenerRemover keyListenerRemover = new KeyListenerRemover(this);
        // Runs after the super constructor, since it reads the editor that the TextView holds.
        keyListenerRemover.apply();
    }

    /**
     * Suggestions are always disabled.
     */
    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    /**
     * Overrides onSelectionChanged to disable copy/paste feature.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // A range collapses to its start. The setSelection call re-enters here with equal ends and
        // then reaches super.
        if (selEnd != selStart) {
            // Force only collapsed selections.
            setSelection(selStart);
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * A utility to disable a particular View's hardware keyboard.
     */
    private class KeyListenerRemover {
        private Field keyListenerField;
        private Object editor;
        private boolean failed;
        private TextView textView;

        public KeyListenerRemover(TextView textView) {
            this.textView = textView;
        }

        /**
         * Looks up the editor and its key listener field.
         */
        private void lookupFields() {
            try {
                // Reads TextView's private mEditor and android.widget.Editor's mKeyListener by
                // reflection. Any exception here marks the remover as failed.
                Field editorField = TextView.class.getDeclaredField("mEditor");
                editorField.setAccessible(true);
                editor = editorField.get(textView);
                Class editorClass = Class.forName("android.widget.Editor");
                keyListenerField = editorClass.getDeclaredField("mKeyListener");
                keyListenerField.setAccessible(true);
            } catch (Exception e) {
                // Once set, failed stays true and apply does nothing further.
                failed = true;
            }
        }

        /**
         * Clear the keyListener field.
         */
        private void clearKeyListener() {
            try {
                // With no key listener on the editor, key presses have nothing to turn them into
                // text edits.
                keyListenerField.set(editor, null);
            } catch (IllegalAccessException e) {
                failed = true;
            }
        }

        /**
         * Apply the changes to disable the hardware keyboard.
         */
        public void apply() {
            if (!failed) {
                // The lookup runs only while neither field has been found.
                if ((keyListenerField == null) && (editor == null)) {
                    lookupFields();
                }
                if (!failed) {
                    clearKeyListener();
                }
            }
        }
    }
}
