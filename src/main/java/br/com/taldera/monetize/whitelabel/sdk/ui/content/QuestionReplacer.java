/*
 * Rewrites question markup with Jsoup in two passes. First, each question placeholder div is
 * replaced by the HTML ElementQuestion builds for its data-question-id. Then, among the
 * question-result divs, only those whose question-result-id equals the content's computed result
 * are kept. Each pass parses and serializes the whole page, so the output is Jsoup's full
 * document.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content;

import android.content.res.Resources;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Content;
import br.com.taldera.monetize.whitelabel.sdk.ui.content.question.ElementQuestion;
import br.com.taldera.monetize.whitelabel.sdk.ui.content.question.ElementQuestionResult;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class QuestionReplacer {

   public String replace(String formattedContent, Content content, Resources resources) {
      return replaceQuestionResult(replaceQuestion(formattedContent, content, resources), content);
   }

   private String replaceQuestion(String formattedContent, Content content, Resources resources) {
      ElementQuestion elementQuestion = new ElementQuestion();
      Document doc = Jsoup.parse(formattedContent);
      Elements resourceElements = doc.select("div.question[data-type=question]");

      String dataType, dataQuestionId, questionHTML;

      for (Element element : resourceElements) {
         dataType = element.attr("data-type");
         dataQuestionId = element.attr("data-question-id");

         // Jsoup's attr returns an empty string, not null, for a missing attribute, so a div
         // without data-question-id reaches getContent with an empty id.
         if (dataType != null && dataQuestionId != null) {
            if (dataType.equals("question")) {
               questionHTML = elementQuestion.getContent(content, resources, dataQuestionId);
               // The generated HTML is inserted before the placeholder, and the placeholder is
               // then dropped.
               element.before(questionHTML).remove();
            }
         }
      }

      return doc.html();
   }

   private String replaceQuestionResult(String formattedContent, Content content) {
      String questionResult = null;
      Document doc = Jsoup.parse(formattedContent);
      Elements resourceElements = doc.select("div.questionResult[data-type=question-result]");

      String dataType, questionResultId;

      ElementQuestionResult elementQuestionResult = new ElementQuestionResult();

      for (Element element : resourceElements) {
         dataType = element.attr("data-type");
         questionResultId = element.attr("question-result-id");

         if (dataType != null && questionResultId != null) {
            // Computed once, on the first result div, and reused for the rest.
            if (questionResult == null) {
               questionResult = elementQuestionResult.getQuestionResult(content);
            }

            // Example: with a result of 2, the divs whose question-result-id is 1 or 3 are removed
            // and the one with 2 stays.
            if (dataType.equals("question-result") && !questionResult.equals(questionResultId)) {
               element.remove();
            }
         }
      }

      return doc.html();
   }
}
