/*
 * Keeps user-defined phrase categories in an array that is replaced rather than resized on each
 * add or delete, and writes them out as XML. A bundle import goes through addFromBundle, which
 * picks a free category name and hands each phrase set to addPhrasesToCategory, which creates the
 * category on first use. Lookups compare names with equals and scan from the start. toXml walks
 * the same array in order, escaping each name and phrase before wrapping it in the markers from
 * Constants.
 */
package com.dev.games.phraseparty.vo;

import android.os.Bundle;

import com.dev.games.phraseparty.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class CustomPhraseListVO
  {
    /**
     * Holds one category's name and phrases; both start empty, so a new instance can be read
     * before any setter runs.
     */
    static class Category
    {
      public Category()
      {
      }

      private String name = "";
      
      private String[] phrases = new String[0];

      public String getName()
      {
        return name;
      }

      public void setName(String name)
      {
        this.name = name;
      }

      public String[] getPhrases()
      {
        return phrases;
      }

      public void setPhrases(String[] phrases)
      {
        this.phrases = phrases;
      }
    }
    
    /**
     * Kept in insertion order: addCategory appends at the end, and every lookup scans from the
     * start.
     */
    private Category[] categories = new Category[0];

    /**
     * Adds every string list in the bundle as a category under its key and returns the total
     * number of phrases added. A key already in use gets the first free numeric suffix, so with
     * Food and Food(1) present the set is stored as Food(2).
     */
    public int addFromBundle(Bundle bundle)
      {
        int result = 0;
        Set<String> keys = bundle.keySet();
        for (String key: keys)
          {
            ArrayList<String> values = bundle.getStringArrayList(key);
            String[] phrases = new String[values.size()];
            values.toArray(phrases);
            if (doesCategoryExist(key))
              {
                // Find the first free name of the form "key(n)"
                int addedValue = 1;
                String newKey;
                for (newKey = key + "(" + String.valueOf(addedValue) + ")"; doesCategoryExist(newKey); newKey = key + "(" + String.valueOf(addedValue) + ")")
                  {
                    addedValue++;
                  }
                key = newKey;
              }
            // The name is either unused or freshly suffixed at this point, so this always creates
            // a new category.
            addPhrasesToCategory(key, phrases);
            result += phrases.length;
          }
        return result;
      }

    /**
     * Creates the category if needed, then builds a new array with the given phrases first and the
     * old ones after, so adding [c] to [a, b] yields [c, a, b].
     */
    public void addPhrasesToCategory(String categoryName, String[] phrases)
      {
        if (!doesCategoryExist(categoryName))
          {
            addCategory(categoryName);
          }

        for (Category cat: categories)
          {
            if (cat.getName().equals(categoryName))
              {
                String[] tempPhrases = new String[cat.getPhrases().length + phrases.length];
                int i;
                for (i = 0; i < phrases.length; i++)
                  {
                    String phrase = phrases[i];
                    tempPhrases[i] = phrase;
                  }
                for (; i < tempPhrases.length; i++)
                  {
                    tempPhrases[i] = cat.getPhrases()[i - phrases.length];
                  }
                cat.setPhrases(tempPhrases);
                // Returning on the first name match means only one category is changed.
                return;
              }
          }
      }

    /**
     * Returns a fresh list, which is empty when no category has this name; editing it leaves the
     * stored phrases alone.
     */
    public ArrayList<String> getPhrasesForCategory(String categoryName)
      {
        ArrayList<String> results = new ArrayList<String>();
        for (Category cat: categories)
          {
            if (cat.getName().equals(categoryName))
              {
                results.addAll(Arrays.asList(cat.getPhrases()));
                break;
              }
          }
        return results;
      }

    public ArrayList<String> getAllCategories()
      {
        ArrayList<String> results = new ArrayList<String>();
        for (Category cat: categories)
          {
            results.add(cat.getName());
          }
        return results;
      }

    /**
     * Works like getAllCategories but skips categories whose phrase array has length zero.
     */
    public ArrayList<String> getAllNonEmptyCategories()
      {
        ArrayList<String> results = new ArrayList<String>();
        for (Category cat: categories)
          {
            if (cat.getPhrases().length > 0)
              {
                results.add(cat.getName());
              }
          }
        return results;
      }

    /**
     * Copies every category whose name differs into an array one slot shorter, so it expects the
     * name to be present exactly once.
     */
    public void deleteCategory(String categoryName)
      {
        Category[] tempCategories = new Category[categories.length - 1];
        int index = 0;
        for (Category cat: categories)
          {
            if (!cat.getName().equals(categoryName))
              {
                tempCategories[index] = cat;
                index++;
              }
          }
        categories = tempCategories;
      }

    /**
     * Builds the full document: the file header, then for each category its escaped name followed
     * by each escaped phrase, then the file footer.
     */
    public String toXml()
      {
        StringBuffer result = new StringBuffer();
        result.append(Constants.XML_FILE_HEADER);
        for (Category c: categories)
          {
            result.append(Constants.XML_CATEGORY_HEADER);
            result.append(escapeXml(c.getName()));
            result.append(Constants.XML_CATEGORY_POST_HEADER);
            for (String phrase: c.getPhrases())
              {
                result.append(Constants.XML_PHRASE_HEADER);
                result.append(escapeXml(phrase));
                result.append(Constants.XML_PHRASE_FOOTER);
              }
            result.append(Constants.XML_CATEGORY_FOOTER);
          }
        result.append(Constants.XML_FILE_FOOTER);
        return result.toString();
      }

    /**
     * The ampersand is replaced first, because replacing it later would turn the entities just
     * produced into &amp;lt; and similar. For example, a<b&c becomes a&lt;b&amp;c.
     */
    private static String escapeXml(String text)
      {
        if (text == null)
          {
            return null;
          }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
      }

    /**
     * Drops the phrase at phraseIndex by copying all other entries into an array one shorter.
     * Unlike addPhrasesToCategory, it keeps scanning after a match, so every category with this
     * name is changed.
     */
    public void deletePhraseFromCategory(String categoryName, int phraseIndex)
      {
        for (Category cat: categories)
          {
            if (cat.getName().equals(categoryName))
              {
                String[] tempPhrases = new String[cat.getPhrases().length - 1];
                int tempIndex = 0;
                for (int i = 0; i < cat.getPhrases().length; i++)
                  {
                    if (i != phraseIndex)
                      {
                        tempPhrases[tempIndex] = cat.getPhrases()[i];
                        tempIndex++;
                      }
                  }
                cat.setPhrases(tempPhrases);
              }
          }
      }

    /**
     * Appends without checking for a duplicate name; addPhrasesToCategory calls doesCategoryExist
     * before calling this.
     */
    public void addCategory(String categoryName)
      {
        Category newCat = new Category();
        newCat.setName(categoryName);
        Category[] tempCategories = new Category[categories.length + 1];
        int index = 0;
        for (Category cat: categories)
          {
            tempCategories[index] = cat;
            index++;
          }
        tempCategories[categories.length] = newCat;
        categories = tempCategories;
      }

    public boolean doesCategoryExist(String categoryName)
      {
        boolean result = false;
        for (Category cat: categories)
          {
            if (cat.getName().equals(categoryName))
              {
                result = true;
                break;
              }
          }
        return result;
      }

    /**
     * Returns the stored array itself, so changes to its elements affect this object.
     */
    public Category[] getCategories()
      {
        return categories;
      }

    public void setCategories(Category[] categories)
      {
        this.categories = categories;
      }
  }
