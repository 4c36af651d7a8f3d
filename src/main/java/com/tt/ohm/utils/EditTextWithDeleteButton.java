/*
 * Builds a LinearLayout that contains an EditText and a clear button, both created in code from
 * the view's XML attributes when it is constructed. readAttributes creates the two children, adds
 * them, and installs the focus, text, editor-action and click listeners. It also tries to recolor
 * the cursor and selection handles through reflection. The text watcher forwards every callback
 * first to delegateTextWatcher and then to extraTextWatcher, and afterwards shows the clear button
 * only while text is present. Pressing the button empties the text, which makes the same watcher
 * hide it again. Callers read and write the content through getText, setText and getEditText.
 */
package com.tt.ohm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.tt.ohm.R;

import java.lang.reflect.Field;

import unnamed.FontCache;
import unnamed.SearchTextWatcher;

public class EditTextWithDeleteButton extends LinearLayout
{
  /**
   * This and the two watcher fields are null until they are set. The wrapping listeners check them
   * on every callback, so they can be assigned at any time after construction.
   */
  TextView.OnEditorActionListener editorActionListener = null;
  protected EditText editText;
  protected ImageButton deleteButton;
  SearchTextWatcher delegateTextWatcher = null;
  TextWatcher extraTextWatcher = null;
  
  /**
   * Holds a single extra watcher, so a new one replaces the previous one and null switches it off.
   */
  public void setExtraTextWatcher(TextWatcher extraTextWatcher)
  {
    this.extraTextWatcher = extraTextWatcher;
  }
  
  public EditTextWithDeleteButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    readAttributes(context, attrs);
  }
  
  public EditTextWithDeleteButton(Context context, AttributeSet attrs, int defStyle)
  {
    // defStyle is ignored, and construction goes through the two-argument path.
    this(context, attrs);
  }
  
  public void setEditorActionListener(TextView.OnEditorActionListener listener)
  {
    this.editorActionListener = listener;
  }
  
  private void readAttributes(Context context, AttributeSet attrs)
  {
    Resources.Theme theme = context.getTheme();
    // Attributes are read by index into R.styleable.EditTextWithDeleteButton, so the indices
    // below must follow that array's order.
    TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.EditTextWithDeleteButton, 0, 0);
    try
    {
      // 999 is the default for max length and text size, and createEditText treats that value as
      // "not set". singleLine defaults to true, and the clear drawable defaults to
      // text_field_clear_btn_tt.
      String hint = typedArray.getString(5);
      int deleteButtonDrawable = typedArray.getResourceId(7, R.drawable.text_field_clear_btn_tt);
      boolean isPassword = typedArray.getBoolean(0, false);
      boolean isNumericPassword = typedArray.getBoolean(1, false);
      boolean isNumber = typedArray.getBoolean(2, false);
      boolean isEmail = typedArray.getBoolean(3, false);
      typedArray.getInteger(9, 999);
      boolean singleLine = typedArray.getBoolean(4, true);
      int maxLength = typedArray.getInteger(9, 999);
      int textSize = typedArray.getInteger(10, 999);
      
      this.editText = createEditText(context, hint, isPassword, isNumericPassword, isNumber, maxLength, isEmail, singleLine, textSize);
      this.deleteButton = createDeleteButton(context, deleteButtonDrawable);
      
      EditText newEditText = this.editText;
      Typeface typeFace = FontCache.getTypeface(0);
      newEditText.setTypeface(typeFace);
      
      // The edit text is added before the button, so it comes first in the layout order.
      addView(this.editText);
      addView(this.deleteButton);
      
      this.editText.addTextChangedListener(createTextWatcher());
      this.editText.setOnEditorActionListener(createEditorActionListener());
      // When focus arrives the button shows only if there is text. Losing focus always hides it,
      // even when text remains.
      this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener()
      {
        @Override
        public void onFocusChange(View view, boolean hasFocus)
        {
          if ((hasFocus) && (EditTextWithDeleteButton.this.editText.getText().toString().length() > 0)) {
            EditTextWithDeleteButton.this.deleteButton.setVisibility(View.VISIBLE);
          } else {
            EditTextWithDeleteButton.this.deleteButton.setVisibility(View.GONE);
          }
        }
      });
      this.deleteButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // Clearing the text fires the text watcher, which sees length 0 and hides the button.
          EditTextWithDeleteButton.this.editText.setText("");
        }
      });
      // Recolor the cursor and selection handles through private TextView fields; ignored where unavailable.
      try
      {
        Field cursorField = TextView.class.getDeclaredField("mCursorDrawableRes");
        cursorField.setAccessible(true);
        cursorField.set(this.editText, R.drawable.cursor_color);
      }
      catch (Exception e)
      {
    	  
      }
      // Any failure here, such as a missing field or a null editor, is caught, and the default
      // handles stay in place.
      try
      {
        Field editorField = TextView.class.getDeclaredField("mEditor");
        editorField.setAccessible(true);
        Object editor = editorField.get(this.editText);
        Object editorClass = editor.getClass();
        Field leftHandleField = ((Class)editorClass).getDeclaredField("mSelectHandleLeft");
        Field rightHandleField = ((Class)editorClass).getDeclaredField("mSelectHandleRight");
        Field centerHandleField = ((Class)editorClass).getDeclaredField("mSelectHandleCenter");
        leftHandleField.setAccessible(true);
        rightHandleField.setAccessible(true);
        centerHandleField.setAccessible(true);
        
        Resources resources = context.getResources();
        leftHandleField.set(editor, resources.getDrawable(R.drawable.left_cursor_marker));
        rightHandleField.set(editor, resources.getDrawable(R.drawable.right_cursor_marker));
        centerHandleField.set(editor, resources.getDrawable(R.drawable.cursor_center_marker));
      }
      catch (Exception e)
      {
    	  
      }
    }
    finally
    {
      // Runs in finally so the TypedArray is released even when building the children throws.
      typedArray.recycle();
    }
  }
  
  /**
   * Returns false whatever the wrapped listener returns, so the EditText's own action handling
   * still runs.
   */
  public TextView.OnEditorActionListener createEditorActionListener()
  {
    return new TextView.OnEditorActionListener()
    {
      @Override
      public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
      {
        if (editorActionListener != null) {
          editorActionListener.onEditorAction(view, actionId, event);
        }
        return false;
      }
    };
  }
  
  public TextWatcher createTextWatcher()
  {
	  
    return new TextWatcher()
    {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count)
      {
        if (delegateTextWatcher != null) {
        	delegateTextWatcher.onTextChanged(s, start, before, count);
        }
        if (extraTextWatcher != null) {
          extraTextWatcher.onTextChanged(s, start, before, count);
        }
      }
      
      @Override
      public void afterTextChanged(Editable editable)
      {
        if (delegateTextWatcher != null) {
        	delegateTextWatcher.afterTextChanged(editable);
        }
        if (extraTextWatcher != null) {
          extraTextWatcher.afterTextChanged(editable);
        }
        // Runs after both watchers and looks only at the current length, not at focus. Typing "a"
        // shows the button, and deleting it hides the button.
        if (editText.getText().toString().length() > 0) {
          deleteButton.setVisibility(View.VISIBLE);
        } else {
          deleteButton.setVisibility(View.GONE);
        }
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after)
      {
        if (delegateTextWatcher != null) {
        	delegateTextWatcher.beforeTextChanged(s, start, count, after);
        }
        if (extraTextWatcher != null) {
          extraTextWatcher.beforeTextChanged(s, start, count, after);
        }
      }
    };
  }
  
  public String getText()
  {
    return this.editText.getText().toString();
  }
  
  public void setText(String text)
  {
    this.editText.setText(text);
  }
  
  /**
   * index has to lie within the current text length, otherwise EditText throws
   * IndexOutOfBoundsException.
   */
  public void setSelection(int index)
  {
    this.editText.setSelection(index);
  }
  
  @SuppressLint({"NewApi"})
  private EditText createEditText(Context context, String hint, boolean isPassword, boolean isNumericPassword, boolean isNumber, int maxLength, boolean isEmail, boolean singleLine, int textSize)
  {
    // Assigns the field and also returns it, and readAttributes stores the result into the same
    // field. The input types set next are replaced by the flag chain further down.
    this.editText = new EditText(context);
    this.editText.setRawInputType(131072);
    this.editText.setInputType(16384);
    this.editText.setLayoutParams(new TableLayout.LayoutParams(-2, -2, 1.0F));
    this.editText.setHorizontallyScrolling(false);
    this.editText.setVerticalScrollBarEnabled(true);
    this.editText.setGravity(3);
    // setBackground needs API 16, so older devices use the deprecated setBackgroundDrawable, which
    // is why NewApi is suppressed.
    if (Build.VERSION.SDK_INT < 16) {
      this.editText.setBackgroundDrawable(null);
    } else {
      this.editText.setBackground(null);
    }
    this.editText.setSingleLine(singleLine);
    this.editText.setHint(hint);
    this.editText.setTextColor(getResources().getColor(R.color.et_hintcolor_new));
    this.editText.setHintTextColor(getResources().getColor(R.color.et_color_new));
    // A maxLength of 11, for example, installs a filter that stops input at 11 characters.
    // setFilters replaces any filters already present.
    if (maxLength != 999)
    {
      InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(maxLength);
      

      this.editText.setFilters(new InputFilter[] { lengthFilter });
    }
    if (textSize != 999) {
      // setTextSize(float) interprets the value in scaled pixels.
      this.editText.setTextSize(textSize);
    }
    // Only the first true flag applies, in the order password, numeric password, number, email,
    // else plain text. Each setInputType replaces the type set above: 129 text password, 130
    // numeric password, 2 number, 33 text email address, 1 plain text.
    if (isPassword)
    {
      this.editText.setInputType(129);
    }
    else if (isNumericPassword)
    {
      this.editText.setInputType(130);
      // Also masks the characters explicitly with the password transformation.
      this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
    else if (isNumber)
    {
      this.editText.setInputType(2);
    }
    else if (isEmail)
    {
      this.editText.setInputType(33);
    }
    else
    {
      this.editText.setInputType(1);
    }
    return this.editText;
  }
  
  private ImageButton createDeleteButton(Context context, int drawableIds)
  {
    this.deleteButton = new ImageButton(context);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
    layoutParams.gravity = 16;
    this.deleteButton.setLayoutParams(layoutParams);
    this.deleteButton.setBackgroundResource(drawableIds);
    // The button starts hidden and only becomes visible through the text watcher or the focus
    // listener. The drawable is set as its background.
    this.deleteButton.setVisibility(View.GONE);
    return this.deleteButton;
  }
  
  public void setTypeface(Typeface typeface)
  {
    // Replaces the FontCache typeface that was applied during construction.
    this.editText.setTypeface(typeface);
  }
  
  public EditText getEditText()
  {
    return this.editText;
  }
  
}
