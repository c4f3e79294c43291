package com.brivania.platform.service.model;

/**
 * What the platform hands the customer-service page. The login screen opens that page before any
 * account or role exists, so it carries nothing yet.
 */
public class FYPServiceInfo {
}
