package com.joanzapata.pdfview.a;

public interface c_2 {
  void onPageChanged(int page, int pageCount);
}
