/*
 * Carries game state between Android components as a Parcelable: four team scores, the chosen
 * category names and a current time. writeToParcel and readFromParcel must handle the fields in
 * the same order, four ints and then the string list. currentTime is not written, so a copy built
 * by CREATOR has it at 0.
 */
package com.dev.games.phraseparty.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;

public class GameStateVO implements Parcelable
{

  public int teamOneScore;
  public int teamTwoScore;
  public int teamThreeScore;
  public int teamFourScore;
  
  private ArrayList<String> categories;
  
  public ArrayList<String> getCategories()
    {
      return categories;
    }

  public void setCategories(ArrayList<String> categories)
    {
      this.categories = categories;
    }

  /**
   * Zeroes only the scores; categories and currentTime keep their values.
   */
  public void reset()
  {
    teamOneScore = 0;
    teamTwoScore = 0;
    teamThreeScore = 0;
    teamFourScore = 0;
  }
  
  public int currentTime;

  public static final Parcelable.Creator<GameStateVO> CREATOR = new Parcelable.Creator<GameStateVO>()
  {
    @Override
    public GameStateVO createFromParcel(Parcel src)
      {
        GameStateVO result = new GameStateVO();
        result.readFromParcel(src);
        Log.i("", "read parcel");
        return result;
      }

    @Override
    public GameStateVO[] newArray(int size)
      {
        return new GameStateVO[size];
      }

  };

  @Override
  public int describeContents()
    {
      return 0;
    }

  @Override
  public void writeToParcel(Parcel dest, int flags)
    {
      dest.writeInt(teamOneScore);
      dest.writeInt(teamTwoScore);
      dest.writeInt(teamThreeScore);
      dest.writeInt(teamFourScore);
      dest.writeStringList(categories);
      Log.i("", "wrote to parcel");
    }

  public void readFromParcel(Parcel src)
  {
    teamOneScore = src.readInt();
    teamTwoScore = src.readInt();
    teamThreeScore = src.readInt();
    teamFourScore = src.readInt();
    // readStringList fills an existing list, so one is created first.
    categories = new ArrayList<String>();
    src.readStringList(categories);
  }
}
