package com.elleDex.modal;

/**
 * Body of the feedback API's answer. Nothing reads its fields, so it declares none.
 */
public class Model_ApiResponse {
}
