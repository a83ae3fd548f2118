package br.com.taldera.monetize.whitelabel.sdk.dao;

import br.com.taldera.monetize.whitelabel.sdk.models.Question;

public interface QuestionDAO extends GenericDAO<Question> {

    /**
     * The answer row of one question of one content (not a lookup by _id); null when there is
     * none.
     */
    Question findById(Long contentId, String questionId);

}
