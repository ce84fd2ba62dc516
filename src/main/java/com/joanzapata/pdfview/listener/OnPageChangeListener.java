package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
  void onPageChanged(int page, int pageCount);
}
