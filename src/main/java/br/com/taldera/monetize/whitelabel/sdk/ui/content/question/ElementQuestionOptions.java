/*
 * Builds the option list for a question. It fills one copy of the raw template
 * `custom_question_option` per answer with that answer's id, value and feedback. The copies are
 * concatenated in list order for `ElementQuestion` to insert.
 */
package br.com.taldera.monetize.whitelabel.sdk.ui.content.question;

import android.content.res.Resources;

import br.com.taldera.monetize.whitelabel.sdk.models.content.Answer;
import br.com.taldera.monetize.whitelabel.sdk.utils.Logger;
import br.com.taldera.monetize.whitelabel.sdk.utils.Util;

import java.io.IOException;
import java.util.List;

public class ElementQuestionOptions {

    /**
     * Build the question options HTML from the questions options.
     *
     * @param resources
     * @param listAnswers Question options list
     *
     * @return  HTML question options
     */
    public String getContent(Resources resources, List<Answer> listAnswers) {
        StringBuilder questionOptionsHTML = new StringBuilder();
        String sourceHTML;

        // The template is reloaded from resources for every answer. An empty list, or a missing
        // template, gives the empty string.
        for (Answer answer : listAnswers) {
            sourceHTML = loadCustomQuestionOptionHTML(resources);
            sourceHTML = sourceHTML.replace("#item-key#", answer.getId());
            sourceHTML = sourceHTML.replace("#item-value#", answer.getValue());
            sourceHTML = sourceHTML.replace("#item-feedback#", answer.getFeedback());

            questionOptionsHTML.append(sourceHTML);
        }

        return questionOptionsHTML.toString();
    }

    /**
     * Returns the empty string when the raw resource id isn't positive or the read fails, which
     * makes each option empty.
     */
    private String loadCustomQuestionOptionHTML(Resources resources) {
        int customQuestionOptionRawFileId = Util.getRawIdByString("custom_question_option");
        String HTML = "";

        if (customQuestionOptionRawFileId > 0) {
            try {
                HTML = Util.readInputStreamAsString(resources.openRawResource(customQuestionOptionRawFileId));
            } catch (IOException e) {
                Logger.e(e, "Error on loadCustomQuestionOptionHTML");
            }
        }

        return HTML;
    }

}
