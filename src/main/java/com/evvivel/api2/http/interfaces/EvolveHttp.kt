package com.evvivel.api2.http.interfaces

// ACCOUNTING
private const val ACCOUNT_API = "/accounting/account/{accountId}"

private const val COMMENTS_API = "/comments/business/{businessId}"

// FINANCIAL
private const val INVOICES_API = "/invoices/invoices"
private const val PAYMENT_API = "/payments/account/{accountId}"
private const val GATEWAY_API = "/payments/account/{accountId}/gateway"
private const val ESTIMATE_API = "/estimates/estimates"

// PEOPLE
private const val CLIENT_API = "/users/clients"

// PROJECTS
private const val PROJECTS_API = "/projects"
private const val TASK_API = "/projects/tasks"
private const val TIMERS_API = "/timers"
private const val TIME_ENTRIES_API = "/time_entries"

// SERVICE
private const val ITEMS_API = "/billable_items/billable_items"
private const val TAXES_API = "/taxes/taxes"

// EXPENSES
private const val EXPENSES_API = "/expenses/expenses"
/**
 * Receipts and categories sit under the expenses service, beside EXPENSES_API and not beneath it.
 */
private const val EXPENSES_RECEIPT_API = "/expenses/receipts"
private const val EXPENSES_CATEGORY_API = "/expenses/categories"
private const val VENDORS_API = "/expenses/vendors"

// NOTIFICATION
private const val NOTIFICATION_API = "/notifications/{businessId}/notifications"

// SEARCH
private const val SEARCH_API = "/search/account/{accountId}"

/** Query Params Definition */
// Notifications
private const val INCLUDE_PRESENTATION = "include[]=presentation"
// Invoices
private const val INCLUDE_LINES = "include[]=lines"
/**
 * Each include constant is a complete query pair, appended after ? or &. Several can be joined to
 * pull more related data in one request.
 */
private const val INCLUDE_SECTIONS = "include[]=sections"
private const val INCLUDE_GATEWAYS = "include[]=allowed_gateways"
private const val INCLUDE_ATTACHMENTS = "include[]=attachments"
private const val INCLUDE_REMINDERS = "include[]=late_reminders"
private const val INCLUDE_SCHEDULES = "include[]=payment_schedule"
private const val INCLUDE_SIGNATURE = "include[]=signature"
private const val INCLUDE_CREDIT_BALANCE = "include[]=credit_balance"
private const val INCLUDE_LATE_FEES = "include[]=late_fee"
