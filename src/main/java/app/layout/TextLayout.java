/*
 * Holds text as a list of styled segments and can split it at a word number into a new layout with
 * the words from that point on. splitAt subtracts each segment's word count until the target falls
 * inside a segment. It then rebuilds that segment's tail, and every later segment, through
 * collectWords. collectWords re-tokenizes each stored word with WordSplitter and merges a word
 * into the previous token when the segment's marks contain the preceding index. WordSplitter
 * breaks a string into words plus one-character tokens for spaces, punctuation, symbols and
 * characters outside its listed script ranges, and drops CR and LF.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

import kotlin.collections.CollectionsKt;

public final class TextLayout extends LayoutBox {
  public ArrayList segments;

  public TextLayout() {
    this.segments = new ArrayList();
  }

  /**
   * Covers fromIndex through endIndex inclusive; if fromIndex is greater than endIndex, the result
   * is an empty list.
   */
  public static ArrayList collectWords(TextSegment segment, int fromIndex, int endIndex) {
    ArrayList words = new ArrayList();

    if (fromIndex <= endIndex) {
      while (true) {
        // For a marked word, the last output token is removed and replaced by the split of the
        // call's result, which is built from that token and the current word. With no earlier
        // token, the word is split alone.
        if (segment.marks.contains(fromIndex - 1)) {
          if (words.size() > 0) {
            String lastWord = (String)CollectionsKt.last(words);
            String lastTwoWords = androidx.activity.h_2.m(new Object[] { lastWord, segment.words.get(fromIndex) }, 2, "%s%s", "format(...)");

            words.remove(words.size() - 1);
            words.addAll((Collection)WordSplitter.split(lastTwoWords));
          } else {
            words.addAll((Collection)WordSplitter.split((String)segment.words.get(fromIndex)));
          }
        } else {
          words.addAll((Collection)WordSplitter.split((String)segment.words.get(fromIndex)));
        }

        if (fromIndex == endIndex) {
          break;
        }
        ++fromIndex;
      }
    }

    return words;
  }

  /**
   * With segments of 3 and 4 words and currentWordNr 5, the first subtraction leaves 2, and the
   * second segment is rebuilt from its word 2 through word 3. A target of exactly 3 starts at word
   * 0 of the second segment. A target of 7 or more returns null.
   */
  public final TextLayout splitAt(int currentWordNr) {
    TextLayout textLayout = new TextLayout();
    ArrayList segments = this.segments;
    int n = segments.size();
    int i = 0;
    while (i < n) {
      TextSegment segment = (TextSegment)segments.get(i);
      int newCurrentWordNr = currentWordNr - segment.words.size();
      if (newCurrentWordNr >= 0) {
        currentWordNr = newCurrentWordNr;
        i += 1;
      } else {
        // New segments keep the style, but their marks list is empty.
        TextSegment newSegment = new TextSegment(segment.style);
        newSegment.words = collectWords(segment, currentWordNr, segment.words.size() - 1);
        textLayout.segments.add(newSegment);

        for (int j = i + 1; j < n; ++j) {
          TextSegment segment2 = (TextSegment)segments.get(j);
          TextSegment newSegment2 = new TextSegment(segment2.style);
          newSegment2.words = collectWords(segment2, 0, segment2.words.size() - 1);
          textLayout.segments.add(newSegment2);
        }
        break;
      }
    }

    if (textLayout.segments.size() == 0) {
      return null;
    }
    return textLayout;
  }

  public TextLayout(LayoutBox box) {
    super(box);
  }

  public TextLayout(WeakReference parentBox) {
    super(parentBox);
  }

  public static final class WordSplitter {
    /**
     * For example, "Hi, there\n" yields ["Hi", ",", " ", "there"]: the comma and space become
     * tokens, and the LF only ends "there".
     */
    public static ArrayList split(String stringOfWords) {
      Intrinsics.checkNotNullParameter(stringOfWords, "charList");
      ArrayList list = new ArrayList();
      StringBuilder sb = new StringBuilder();
      int stringLength = stringOfWords.length();

      for (int i = 0; i < stringLength; ++i) {
        char c = stringOfWords.charAt(i);
        boolean needsSplitting = false;
        boolean standsAlone = false;
        boolean endsWord = false;
        // CR and LF end the current word, and because needsSplitting is set, they are never
        // emitted as tokens.
        if (c != '\n' && c != '\r') {
        } else {
          endsWord = true;
          standsAlone = true;
          needsSplitting = true;
        }
        if (c == ' ') {
          endsWord = true;
          standsAlone = true;
        }

        // True for control characters such as tab and for chars outside every listed range (a CJK
        // ideograph, for example). Such chars become single tokens, while a char like 'é' (0xE9)
        // stays inside its word.
        boolean isNonLatin = (c < 32 || c > 127) && (c < 0x80 || c > 0xff) && (c < 0x100 || c > 0x17f) && (c < 0x180 || c > 0x24f) && (c < 0x370 || c > 0x3ff) && (c < 0x1e00 || c > 0x1eff) && (c < 0x1f00 || c > 0x1fff) && (c < 0x2c60 || c > 0x2c7f) && (c < 0xa720 || c > 0xa7ff) && (c < 0xab30 || c > 0xab6f) && (c < 65856 || c > 65935);

        if (isNonLatin) {
          standsAlone = true;
        }
        
        boolean isPunctuation = c == ':' || c == '.' || c == ',' || c == '"' || c == '\'' ||
                                c == '!' || c == '?' || c == ';' || c == '/' || c == '#' ||
                                c == '(' || c == ')' || c == '|' || c == '[' || c == ']' ||
                                c == '{' || c == '}' || c == '-' || c == '`' || c == '~' ||
                                c == '\u2019' || c == '\'' || c == '\u2018';

        boolean isDash = c == '\u2012' || c == '\u2013' || c == '\u2014';

        // Punctuation, dashes and the ASCII and 161–191 symbol ranges all end the current word and
        // are emitted on their own.
        if (isPunctuation) {
          endsWord = true;
          standsAlone = true;
        } else if (isDash) {
          endsWord = true;
          standsAlone = true;
        } else if ((32 <= (int) c && (int) c <= 47) ||
                   (58 <= (int) c && (int) c <= 64) ||
                   (91 <= (int) c && (int) c <= 96) ||
                   (123 <= (int) c && (int) c <= 127) ||
                   (161 <= (int) c && (int) c <= 191)) {
          endsWord = true;
          standsAlone = true;
        }

        // Flushes the pending word; a word-ending char is itself never appended to sb.
        if (endsWord) {
          if (sb.length() <= 0) {
          } else {
            String value = sb.toString();
            Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
            list.add(value);
            sb = new StringBuilder();
          }
        } else if (!standsAlone) {
          sb.append(c);
        }

        // A standalone char that does not end a word (a non-Latin letter, for example) still
        // flushes pending text first, so the token order follows the input.
        if (standsAlone && !needsSplitting) {
          if (sb.length() != 0) {
            String value = sb.toString();
            Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
            list.add(value);
            sb = new StringBuilder();
          }
          list.add(String.valueOf(c));
        }
      }

      if (sb.length() > 0) {
        String value = sb.toString();
        Intrinsics.checkNotNullExpressionValue(value, "toString(...)");
        list.add(value);
      } else if (Intrinsics.areEqual(stringOfWords, "")) {
        list.add("");
      }

      return list;
    }
  }
}
