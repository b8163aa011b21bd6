package com.talrozo.club.phone.ui.common.widget.banner;

/**
 * Indicator showing one dot per page, with one dot marked as selected; indexes are counted from
 * zero.
 */
public interface PagerIndicator {
  /**
   *
   * Get the current position of this indicator
   *
   * @return
   */
  int getCurrentIndex();
  /**
   *  sets the dots count in this indicator
   * @param num
   */
  void setNum(int num);

  /**
   * sets the current selected dot
   * @param index
   */
  void setSelected(int index);

  /**
   * get the total number of dots
   * @return
   */
  int getTotal();

}
