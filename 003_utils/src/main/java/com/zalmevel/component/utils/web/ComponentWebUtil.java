/*
 * Tells whether the URI of the current servlet request contains /api/app.
 */
package com.zalmevel.component.utils.web;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.web.servlet.support.ServletUriComponentsBuilder;

public class ComponentWebUtil {


  public static boolean isAppController(){
    String endpoint = ServletUriComponentsBuilder.fromCurrentRequestUri().toUriString();
    // The lookbehind accepts any text after /api/app, even none, so URIs ending in /api/app or
    // containing /api/apps both give true.
    String reg = "(?<=/api/app).*";
    Pattern pattern = Pattern.compile(reg);
    Matcher matcher = pattern.matcher(endpoint);

    return  matcher.find();
  }

}
