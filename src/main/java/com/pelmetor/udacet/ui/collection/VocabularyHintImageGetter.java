package com.pelmetor.udacet.ui.collection;

/**
 * The word collection's empty hint takes its pictures the same way as the question collection's.
 */
class VocabularyHintImageGetter extends CollectionHintImageGetter {

    VocabularyHintImageGetter(CollectedVocabularyFragment fragment) {
        super(fragment);
    }
}
