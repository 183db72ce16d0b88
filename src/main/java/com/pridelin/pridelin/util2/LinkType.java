/*
 * Maps a link type name to an integer code and falls back to 2 for any other name.
 */
package com.pridelin.pridelin.util2;

import java.io.Serializable;

public final class LinkType
  implements Serializable
{
  public int type;
  public static int parseType(String type)
  {
    // The default of 2 covers "newslink" and any unrecognised name, e.g. "foo" returns 2.
    int i = 2;
    
    // equals is called on the argument itself, so a null name throws NullPointerException.
    if(type.equals("newslink"))
    {
      i = 2;
    }
    else
    {
      if (type.equals("applink"))
          i = 1;
        else
      {
        if(type.equals("videolink"))
        {
          i = 3;
        }
        else
        {
            if (type.equals("piclink"))
                i = 4;
            else
            {
                if(type.equals("outlink"))
                {
                  i = 5;
                }
            }
        }
      }
    }
    return i;
  }
}
