/*
 * Holds game settings with their defaults: four team names, a team count of 2, a timer length of
 * 90, 7 max points, the visual timer off and version 1.0. Hidden categories are stored as an
 * array, with list-based accessors that convert in both directions.
 */
package com.dev.games.phraseparty.vo;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsVO
{
  private String teamOneName = "Team 1";
  private String teamTwoName = "Team 2";
  private String teamThreeName = "Team 3";
  private String teamFourName = "Team 4";
  
  public int getTeamCount()
    {
      return teamCount;
    }

  public void setTeamCount(int teamCount)
    {
      this.teamCount = teamCount;
    }

  private int timerLength = 90;
  private int maxPoints = 7;
  /**
   * Defaults to 2, even though names are kept for four teams.
   */
  private int teamCount = 2;
  private boolean visualTimer = false;
  private float version = 1.0F;
  private String[] hiddenCategories = new String[0];
  
  /**
   * Returns the stored array itself rather than a copy.
   */
  public String[] getHiddenCategories()
    {
      return hiddenCategories;
    }

  /**
   * Copies the array into a new list, so adding to or removing from the result does not change the
   * stored settings.
   */
  public ArrayList<String> getHiddenCategoriesList()
    {
      ArrayList<String> result = new ArrayList<String>();
      result.addAll(Arrays.asList(hiddenCategories));
      return result;
    }

  /**
   * Keeps the given array reference as is.
   */
  public void setHiddenCategories(String[] hiddenCategories)
    {
      this.hiddenCategories = hiddenCategories;
    }

  /**
   * Stores a new array sized to the list and filled by toArray, so later edits to the list do not
   * change these settings.
   */
  public void setHiddenCategoriesFromList(ArrayList<String> categories)
    {
      hiddenCategories = new String[categories.size()];
      categories.toArray(hiddenCategories);
    }
  
  public float getVersion()
    {
      return version;
    }

  public void setVersion(float version)
    {
      this.version = version;
    }

  public boolean isVisualTimer()
    {
      return visualTimer;
    }

  public void setVisualTimer(boolean visualTimer)
    {
      this.visualTimer = visualTimer;
    }

  public String getTeamOneName()
    {
      return teamOneName;
    }

  public void setTeamOneName(String teamOneName)
    {
      this.teamOneName = teamOneName;
    }

  public String getTeamTwoName()
    {
      return teamTwoName;
    }

  public void setTeamTwoName(String teamTwoName)
    {
      this.teamTwoName = teamTwoName;
    }

  public String getTeamThreeName()
    {
      return teamThreeName;
    }

  public void setTeamThreeName(String teamThreeName)
    {
      this.teamThreeName = teamThreeName;
    }

  public String getTeamFourName()
    {
      return teamFourName;
    }

  public void setTeamFourName(String teamFourName)
    {
      this.teamFourName = teamFourName;
    }

  public int getTimerLength()
    {
      return timerLength;
    }

  public void setTimerLength(int timerLength)
    {
      this.timerLength = timerLength;
    }

  public int getMaxPoints()
    {
      return maxPoints;
    }

  public void setMaxPoints(int maxPoints)
    {
      this.maxPoints = maxPoints;
    }

}
