/*
 * Builds a string together with style ranges. Plain text goes straight into buffer, while
 * TextSource input also brings its spans, shifted by the buffer length at which the text lands.
 * push opens a style at the current end and pop closes the newest open one, so styles nest like a
 * stack. toSpanned turns the buffer and every recorded span into a TextSource.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Annotated text builder. */
public final class AnnotatedTextBuilder implements Appendable {
  public final StringBuilder buffer = new StringBuilder(16);

  public final ArrayList openSpans = new ArrayList();

  public final ArrayList spans = new ArrayList();

  public AnnotatedTextBuilder() {
    new ArrayList();
  }

  public AnnotatedTextBuilder(TextSource startText) {
    this();
    appendSpanned(startText);
  }

  /**
   * Copies text[startIndex, endIndex) and, for a TextSource, also the spans SpanUtils reports for
   * that range, each moved by the buffer length before the copy.
   */
  public final void appendRange(int startIndex, int endIndex, CharSequence text) {
    if (text instanceof TextSource) {
      TextSource slice = (TextSource) text;
      int start = buffer.length();
      buffer.append(
          slice.text, startIndex, endIndex);
      List spanned = SpanUtils.spansInRange(slice, startIndex, endIndex, null);
      if (spanned != null) {
        int size = spanned.size();
        for (int i = 0; i < size; i++) {
          SpanRange cur = (SpanRange) spanned.get(i);
          MutableSpan mutable =
              new MutableSpan(cur.item, cur.start + start, cur.end + start, cur.tag);
          spans.add(mutable);
        }
      }
    } else {
      buffer.append(
          text, startIndex, endIndex);
    }
  }

  @Override
  public final Appendable append(char value) {
    buffer.append(value);
    return this;
  }

  @Override
  public final Appendable append(CharSequence text) {
    if (text instanceof TextSource) {
      appendSpanned((TextSource) text);
    } else {
      buffer.append(text);
    }
    return this;
  }

  @Override
  public final Appendable append(CharSequence text, int startIndex, int endIndex) {
    appendRange(
        startIndex, endIndex, text);
    return this;
  }

  /**
   * Span offsets are shifted by the old buffer length: with 5 chars already present, a span over
   * 0..3 of text is recorded at 5..8.
   */
  public final void appendSpanned(TextSource text) {
    int start = buffer.length();
    buffer.append(text.text);
    List spanned = text.spans;
    if (spanned != null) {
      int size = spanned.size();
      for (int i = 0; i < size; i++) {
        SpanRange cur = (SpanRange) spanned.get(i);
        MutableSpan mutable =
            new MutableSpan(cur.item, cur.start + start, cur.end + start, cur.tag);
        spans.add(mutable);
      }
    }
  }

  public final void appendPlain(String text) {
    buffer.append(text);
  }

  /**
   * Sets the newest open span's end to the current buffer length and removes it from openSpans; it
   * stays in spans for toSpanned.
   */
  public final void pop() {
    ArrayList localOpenSpans = openSpans;
    if (localOpenSpans.isEmpty()) {
      Checks.fail("Nothing to pop.");
    }
    ((MutableSpan) localOpenSpans.remove(localOpenSpans.size() - 1)).end = buffer.length();
  }

  /**
   * Closes open spans down to and including index. With three open (0, 1, 2), popTo(1) closes 2,
   * then 1, and leaves 0 open. An index not below the open count is passed to Checks.fail.
   */
  public final void popTo(int index) {
    ArrayList localOpenSpans = openSpans;
    if (index >= localOpenSpans.size()) {
      String message = index + " should be less than " + localOpenSpans.size();
      Checks.fail(message);
    }
    while (openSpans.size() - 1 >= index) {
      pop();
    }
  }

  /**
   * Starts a span at the current buffer length and records it in both lists; the returned position
   * in openSpans is what popTo expects.
   */
  public final int push(StyleSpec style) {
    MutableSpan span = new MutableSpan(style, buffer.length(), 0, null, 12);
    ArrayList localOpenSpans = openSpans;
    localOpenSpans.add(span);
    spans.add(span);
    return localOpenSpans.size()
        - 1;
  }

  public final TextSource toSpanned() {
    StringBuilder localBuffer = buffer;
    String value = localBuffer.toString();
    ArrayList localSpans = spans;
    ArrayList entries = new ArrayList(localSpans.size());
    int size = localSpans.size();
    for (int i = 0; i < size; i++) {
      entries.add(((MutableSpan) localSpans.get(i)).toRange(localBuffer.length()));
    }
    return new TextSource(value, entries);
  }
}
