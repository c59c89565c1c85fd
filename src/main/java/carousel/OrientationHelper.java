/*
 * Base for position helpers: subclasses supply five position values, and this class keeps a flags
 * bit set plus a kind. When kind is 1, toString prints flags as four characters.
 */
package carousel;

public abstract class OrientationHelper {

  public final int kind;
  public int flags;

  public OrientationHelper() {
    kind = 2;
  }

  public OrientationHelper(int flags, int kind) {
    this.kind = kind;
    this.flags = flags;
  }

  /** Formats a packed four-character code as text, most significant byte first. */
  public static String typeToString(int type) {
    // For example, 0x41424344 yields "ABCD", one char per byte.
    return "" + (char) (type >> 24 & 0xff) + (char) (type >> 16 & 0xff) + (char) (type >> 8 & 0xff) + (char) (type & 0xff);
  }

  /** Returns the most significant byte of the value. */
  public static int highByte(int value) {
    return value >> 24 & 0xff;
  }

  public abstract int getStart();

  public abstract int getEnd();

  public abstract int getEndAfterPadding();

  public abstract int getStartAfterPadding();

  public abstract int getTotalSpace();

  public void addFlags(int flags) {
    this.flags |= flags;
  }

  public boolean hasFlags(int flag) {
    // True only when every bit of flag is set, so hasFlags(0) is always true.
    return (flags & flag) == flag;
  }

  @Override
  public String toString() {
    switch (kind) {
      case 1:
        return typeToString(flags);
      default:
        return super.toString();
    }
  }
}
