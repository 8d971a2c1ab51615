package com.pelmetor.udacet.controller;

/**
 * The question source of a practice screen, under the name the practice screens use.
 */
public interface Controller extends com.pelmetor.udacet.datasource.Controller {
}
