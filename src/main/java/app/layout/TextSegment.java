/*
 * Data for one styled run of text: its bounds, its word list, the marks list that collectWords
 * reads, and its ItemData style.
 */
package app.layout;

import android.graphics.RectF;

import app.drawing.ItemData;

import java.util.ArrayList;
import java.util.List;

public final class TextSegment {
  public RectF bounds;
  public List<String> words;
  /**
   * Holds indices i for which collectWords merges word i+1 into the token before it.
   */
  public ArrayList marks;  
  public ItemData style;

  public TextSegment() {
    this.bounds = new RectF();
    this.words = new ArrayList();
    this.marks = new ArrayList();
  }

  /**
   * Leaves every field null, unlike the other two constructors.
   */
  public TextSegment(int unused) {
  }

  public TextSegment(ItemData item) {
    this.bounds = new RectF();
    this.words = new ArrayList();
    this.marks = new ArrayList();
    this.style = item;
  }
}
