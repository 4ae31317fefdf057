/*
 * JSON reply of the splash request, parsed by JsonResponseParser into a list of pictures, each
 * with an image URL, a link and a text.
 */
package com.eldero.android.product.base.splash;

import com.eldero.android.platform.http.JsonResponseParser;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class SplashEntity {

  /**
   * May be null or empty; SplashPresenter checks both cases and uses only the first entry's
   * picurl.
   */
  private List<PicsBean> pics;

  public List<PicsBean> getPics() {
    return pics;
  }

  public static class PicsBean {
    private String picurl;
    private String link;
    private String text;

    public String getPicurl() {
      return picurl;
    }

    public String getLink() {
      return link;
    }

    public String getText() {
      return text;
    }
  }
}
