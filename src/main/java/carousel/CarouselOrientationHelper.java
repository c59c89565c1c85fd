/*
 * Supplies start, end and padding positions from a CarouselLayoutManager, with each method
 * switching on mode. Mode 0 returns 0 for getStart and getTotalSpace and builds the rest from I(),
 * J(), n and o. Any other mode returns 0 for getStartAfterPadding and builds the rest from n, o,
 * H(), K() and L0(). The superclass gets kind 0, so toString never uses the four-character form.
 */
package carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOrientationHelper extends OrientationHelper {
  public final CarouselLayoutManager layoutManager;
  public final int mode;

  public CarouselOrientationHelper(CarouselLayoutManager layoutManager, int orientation) {
    // Mode 1 stores flags 0, every other mode stores flags 1.
    super(orientation == 1 ? 0 : 1, 0);
    // The switches below test only for mode 0, while the superclass flags follow the separate
    // orientation == 1 test.
    this.mode = orientation;
    this.layoutManager = layoutManager;
  }

  @Override
  public int getEndAfterPadding() {
      switch (this.mode) {
          case 0:
              return layoutManager.o;
          default:
              return (layoutManager).o - (layoutManager).H();
      }
  }

  @Override
  public int getStartAfterPadding() {
      switch (this.mode) {
          case 0:
              return (layoutManager).I();
          default:
              return 0;
      }
  }

  @Override
  public int getEnd() {
      switch (this.mode) {
          case 0:
              return (layoutManager).n - (layoutManager).J();
          default:
              return (layoutManager).n;
      }
  }

  @Override
  public int getStart() {
      switch (this.mode) {
          case 0:
              return 0;
          default:
              return (layoutManager).L0() ? layoutManager.n : 0;
      }
  }

  @Override
  public int getTotalSpace() {
      switch (this.mode) {
          case 0:
              return 0;
          default:
              return layoutManager.K();
      }
  }

}
